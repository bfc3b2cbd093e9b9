/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.vbo;

/** No GL here: the manager is only handed to the entities. */
public class VertexBufferObjectManager {
}
