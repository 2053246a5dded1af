/*
 * Callbacks implemented by CitySideBarListener: showLetter takes a letter, hideOverlay takes
 * nothing.
 */
package unnamed;

public abstract interface SideBarListener
{
	void showLetter (char letter);
	void hideOverlay ();
}
