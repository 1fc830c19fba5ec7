/*
 * Declares an empty interface with no methods for classes to implement.
 */
package app.lorvenia.pipeffect;

public interface OnFragmentInteractionListener {
}
