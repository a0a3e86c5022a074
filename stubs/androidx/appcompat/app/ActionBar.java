// Stand-in for androidx.appcompat's ActionBar: passes the calls on to the platform action bar.
package androidx.appcompat.app;

/**
 * Concrete with two calls; androidx's ActionBar is abstract with many.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
