// Stand-in for the FlipView library's OverFlipMode (not served here): how a pull past the first
// or last page is meant to look; the FlipView stand-in only hands it to its over-flip listener.
package se.emilsjolander.flipview;

public enum OverFlipMode {
    GLOW, RUBBER_BAND
}
