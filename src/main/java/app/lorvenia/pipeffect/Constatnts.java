/*
 * Holds one mutable static int, styleposition, readable from any class.
 */
package app.lorvenia.pipeffect;

public class Constatnts {
    public static int styleposition;
}
