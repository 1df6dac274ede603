/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves: a second
 * shape lit around an anchor (the layer here dims the whole screen evenly).
 */
package zhy.com.highlight.shape;

public class OtherLightShape extends LightShape {
}
