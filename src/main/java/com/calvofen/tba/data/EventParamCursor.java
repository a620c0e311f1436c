/*
 * EventParamCursor writes EventParam rows through ObjectBox. It takes its property ids from
 * EventParam_, and EventParam_.__CURSOR_FACTORY supplies its Factory to the store.
 */
package com.calvofen.tba.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

@SuppressWarnings("all")
public final class EventParamCursor extends Cursor<EventParam> {
    /**
     * These values are read during class initialization and depend on the metadata in EventParam_.
     */
    public static final EventParam_.EventParamIdGetter idGetter = EventParam_.__ID_GETTER;

    public static final int paramStringId = EventParam_.paramString.id;
    public static final int dateId = EventParam_.date.id;
    public static final int failCountId = EventParam_.failCount.id;
    public static final int isInstallId = EventParam_.isInstall.id;

    public EventParamCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EventParam_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(EventParam entity) {
        String paramString = entity.getParamString();
        // A null paramString gets property id 0, so its slot is skipped and no string value is
        // written.
        int __id1 = paramString != null ? paramStringId : 0;

        // A single call marked both first and complete writes the string, the date, failCount and
        // isInstall (as 1 or 0); unused slots are passed as 0 or null. An entity id of 0 asks the
        // store for a new id.
        long __assignedId = collect313311(cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, paramString, 0, null, 0, null, 0, null, dateId, entity.getDate(), failCountId, entity.getFailCount(), isInstallId, entity.isInstall() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back means a later put of the same object updates that row
        // instead of adding a new one.
        entity.setId(__assignedId);

        return __assignedId;
    }

    @Override
    protected long getId(EventParam entity) {
        return idGetter.getId(entity);
    }

    public static final class Factory implements io.objectbox.internal.CursorFactory<EventParam> {
        @Override
        public Cursor<EventParam> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EventParamCursor(tx, cursor, boxStore);
        }
    }
}
