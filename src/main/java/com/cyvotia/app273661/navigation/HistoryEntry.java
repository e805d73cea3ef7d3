package com.cyvotia.app273661.navigation;

/**
 * Identity rests on url alone. Index and label are ignored, so entries with the same url are
 * equal.
 */
public final class HistoryEntry {
    public int index;
    
    public String label;
    
    public String url;
    
    @Override
    public final int hashCode() {
        // Declare variables
        final int initialVal = 31;
        // Compute hash
        int result = initialVal + (this.url == null ? 0 : this.url.hashCode());
        // Gives 31 plus the url hash, or 31 for a null url. It agrees with equals because both
        // look only at url.
        return result;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Declare variables
        boolean result = false;
        HistoryEntry other;
        // If both references point to the same object, they're the same
        if (this == o) {
            result = true;
            // If the object to be compared with us is actually null, we can trivially conclude that we're not the same
            // object
        } else if (o == null) {
            result = false;
            // If the objects are actually from a different class, we're also not equal
        } else if (getClass() != o.getClass()) {
            result = false;
            
        } else {
            other = (HistoryEntry) o;
            // Two null urls count as equal.
            if (this.url == null) {
                // If the compared URL is also null, then we're equal
                if (other.url == null) {
                    result = true;
                }
                // Otherwise, we're different
            } else {
                // If the URL's are equal, we're virtually equal
                if (this.url.equals(other.url)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
