package com.cyvotia.app273661.navigation;

import java.util.Stack;

/**
 * The current entry is held outside the stack, and the stack holds earlier entries with the oldest
 * at the bottom. The stack plus current never exceeds maxSize (10).
 */
public final class NavigationHistory {
    private int maxSize;
    
    private final HistoryEntry placeholder;
    
    private HistoryEntry current;
    
    private Stack history;
    
    public NavigationHistory() {
        this.maxSize = 10;
        this.placeholder = new HistoryEntry();
        this.history = new Stack();
    }
    
    public final HistoryEntry push(final String url, final String label, final int pos) {
        // If the maximum size of the stack might be exceeded by inserting another entry, remove the first one of the
        // history
        while (this.history.size() + (this.current == null ? 0 : 1) >= this.maxSize) {
            this.history.remove(this.history.firstElement());
        }
        final HistoryEntry newEntry = new HistoryEntry();
        newEntry.url = url;
        newEntry.index = pos;
        newEntry.label = label;
        if (this.current != null) {
            this.history.add(this.current);
        }
        this.current = newEntry;
        return this.current;
    }
    
    /**
     * With an empty stack this returns null and current is left unchanged. Otherwise the previous
     * entry replaces current, and the old current is discarded.
     */
    public final HistoryEntry pop() {
        // Declare variables
        HistoryEntry retVal = null;
        // If the history is empty, return null
        if (this.history.size() == 0) {
            retVal = null;
            // Otherwise, return the entry at the end of the stack
        } else {
            this.current = (HistoryEntry) this.history.pop();
            retVal = this.current;
        }
        return retVal;
    }
}
