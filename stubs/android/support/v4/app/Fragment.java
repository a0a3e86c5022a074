// Stand-in for the support library's Fragment, which Glide 3 names; this app uses none.
package android.support.v4.app;

/**
 * Empty, unlike the real Fragment with its lifecycle.
 */
public class Fragment {
}
