/*
 * Keeps the +1 data per Uri, the account status and the queue of pending operations in memory,
 * with every method synchronized on the cache. setPlusOne applies a local change and adjusts the
 * total count, while setPlusOneData stores a server answer unchanged. PlusOneLoader works through
 * the queue by reading a snapshot, applying each entry and removing it.
 */
package com.google.android.plus1;

import android.net.Uri;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory PlusOneStore, shared by the UI thread and the controller's background one. Pending
 * operations keep insertion order and never hold duplicates.
 */
public final class InMemoryPlusOneCache extends AbstractPlusOneReader implements PlusOneStore {
    /**
     * Equality of PlusOneOperation decides what counts as a duplicate.
     */
    private final Set<PlusOneOperation> pendingOperations = new LinkedHashSet();
    private final Map plusOnes = Maps.newHashMap();
    private AccountStatus optInStatus;

    @Override
    public final synchronized AccountStatus getOptInStatus() {
        return this.optInStatus;
    }

    @Override
    public final synchronized void setAccountStatus(AccountStatus optInStatus) {
        this.optInStatus = optInStatus;
    }

    /**
     * With no entry yet, the count starts at 1 for a +1 and at 0 otherwise. Example: old flag
     * false with count 5, set true gives 6, set false again gives 5; setting the same value twice
     * leaves the count alone. The abuse token is always replaced, even with null.
     */
    @Override
    public final synchronized void setPlusOne(Uri uri, boolean plusOne, String abuseToken) {
        int delta = 1;
        PlusOneData old = (PlusOneData) this.plusOnes.get(uri);
        PlusOneData data;
        if (old == null) {
            int count;
            if (plusOne) {
                count = 1;
            } else {
                count = 0;
            }
            PlusOneDataBuilder builder = new PlusOneDataBuilder();
            builder.uri = uri;
            builder.plusOne = Boolean.valueOf(plusOne);
            builder.totalCount = count;
            builder.abuseToken = abuseToken;
            data = builder.build();
        } else {
            PlusOneDataBuilder builder = new PlusOneDataBuilder(old);
            // Objects.equal tolerates a null old flag. Null versus false counts as a change, so
            // setting false on a null flag subtracts one.
            if (!Objects.equal(old.plusOne, Boolean.valueOf(plusOne))) {
                if (!plusOne) {
                    delta = -1;
                }
                builder.totalCount = old.totalCount + delta;
            }
            builder.plusOne = Boolean.valueOf(plusOne);
            builder.abuseToken = abuseToken;
            data = builder.build();
        }
        this.plusOnes.put(uri, data);
    }

    @Override
    public final synchronized void setPlusOneData(Uri uri, PlusOneData plusOne) {
        this.plusOnes.put(uri, plusOne);
    }

    /**
     * The read-only view reflects later writes; only this call itself holds the lock.
     */
    @Override
    public final synchronized Map getData() {
        return Collections.unmodifiableMap(this.plusOnes);
    }

    @Override
    public final synchronized List getOperations() {
        // Returns a copy, so callers such as runOperation can remove entries while iterating.
        return ImmutableList.copyOf(this.pendingOperations);
    }

    @Override
    public final synchronized void setOperations(List operations) {
        this.pendingOperations.clear();
        for (PlusOneOperation operation : (List<PlusOneOperation>) operations) {
            addOperation(operation);
        }
    }

    @Override
    public final synchronized void addOperation(PlusOneOperation operation) {
        this.pendingOperations.remove(operation);
        this.pendingOperations.add(operation);
    }

    @Override
    public final synchronized void removeOperation(PlusOneOperation operation) {
        this.pendingOperations.remove(operation);
    }

    @Override
    public final synchronized PlusOneData getPlusOne(Uri uri) {
        return (PlusOneData) this.plusOnes.get(uri);
    }
}
