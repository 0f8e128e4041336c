// Stand-in for the Emphasis library (com.athkalia.emphasis): how EmphasisTextView marks the matches.
package com.athkalia.emphasis;

public enum HighlightMode {
    BACKGROUND, TEXT
}
