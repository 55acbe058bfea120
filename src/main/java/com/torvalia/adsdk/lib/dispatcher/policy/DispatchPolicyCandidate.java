/*
 * Wraps a slot's candidate list in a copy taken at construction, so later changes to the caller's
 * list do not reach it.
 */
package com.torvalia.adsdk.lib.dispatcher.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumers one slot may be dispatched to.
 */
public class DispatchPolicyCandidate {

    private final List<DispatchPolicyCustomerItem> candidates;

    public DispatchPolicyCandidate(List<DispatchPolicyCustomerItem> candidates) {
        this.candidates = new ArrayList<>(candidates);
    }

    public List<DispatchPolicyCustomerItem> getCandidates() {
        // Returns the internal list itself, so a change made through it does change this
        // candidate.
        return candidates;
    }

    public boolean isEmpty() {
        return candidates.isEmpty();
    }

    /**
     * The sum of the candidates' weights; null candidates count nothing.
     */
    public int getTotalWeight() {
        // For weights 3, 5 and 2 the total is 10; an empty list gives 0.
        int total = 0;
        for (DispatchPolicyCustomerItem candidate : candidates) {
            if (candidate != null) {
                total += candidate.getWeight();
            }
        }
        return total;
    }
}
