/*
 * Hands out pseudo-random indices from 0 to itemCount-1 while avoiding the last uniqueDepth picks
 * and, optionally, one excluded index. Recent picks are kept as a bounded queue: each call appends
 * its result and drops the oldest entry once the queue holds more than uniqueDepth entries.
 */
package com.ev.android.quizengine.scenario;

import java.util.LinkedList;

public class RandomItemHelper {

    private int itemCount, uniqueDepth;
    private LinkedList<Integer> uniqueTrail;

    public RandomItemHelper(int itemCount, int uniqueDepth) {
        super();

        // There must be more items than remembered picks, or the search could find no free slot;
        // for example itemCount=5 with uniqueDepth=5 throws.
        if (uniqueDepth > 0) {
            if (itemCount <= uniqueDepth) {
                throw new IllegalArgumentException("Cannot ensure random element uniqueness with itemCount=" + itemCount + ", uniqueDepth=" + uniqueDepth);
            }
        }
        this.itemCount = itemCount;
        this.uniqueDepth = uniqueDepth;
        this.uniqueTrail = new LinkedList<Integer>();
    }

    public int getNextIndex(int without) {
        if (uniqueDepth > 0) {
            // An excluded index takes one more slot, so this check is one stricter than the
            // constructor's: itemCount=5 with uniqueDepth=4 passes there but throws here.
            if (itemCount - 1 <= uniqueDepth) {
                throw new IllegalArgumentException("Cannot ensure random element uniqueness with itemCount=" + itemCount + ", uniqueDepth=" + uniqueDepth);
            }
        }
        return findUniqueIndex(without);
    }

    public int getNextIndex() {
        return findUniqueIndex(-1);
    }

    private boolean checkUniqueness(int excluding, int index) {
        if (excluding == index) {
            return false;
        }
        return !(uniqueTrail.contains(index));
    }

    private int findUniqueIndex(int excluding) {
        // Starts at a random slot and steps forward cyclically until a slot is neither excluded
        // nor in the trail. For example, with itemCount=4, trail [2,3] and start 2, it goes 2, 3,
        // 0. With a single item the loop is skipped, so 0 is returned even if excluded.
        int index = (int) (Math.random() * itemCount);
        if (itemCount > 1) {
            while (!checkUniqueness(excluding, index)) {
                index++;
                index %= itemCount;
            }
        }
        uniqueTrail.add(index);
        if (uniqueTrail.size() > uniqueDepth) {
            uniqueTrail.remove(0);
        }

        return index;
    }
}
