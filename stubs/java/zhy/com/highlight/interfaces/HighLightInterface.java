/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves: its callbacks.
 */
package zhy.com.highlight.interfaces;

public class HighLightInterface {

    /** A tap on the guide layer. */
    public interface OnClickCallback {
        void onClick();
    }
}
