/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves: its callbacks.
 */
package zhy.com.highlight.a;

public class a_2 {

    /** A tap on the guide layer. */
    public interface a_3 {
        void onClick();
    }
}
