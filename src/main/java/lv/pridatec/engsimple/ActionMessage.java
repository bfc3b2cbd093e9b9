/*
 * Empty public class with no fields or methods, holding no data.
 */
package lv.pridatec.engsimple;

public class ActionMessage {

}
