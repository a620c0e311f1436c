/*
 * EventParam_ holds the ObjectBox metadata for EventParam: its entity id and names, one Property
 * per field, the cursor factory and the id getter. EventParamCursor reads the property ids from
 * here, and the store gets new cursors through __CURSOR_FACTORY. The Property fields depend on
 * __INSTANCE, so their static initialization order matters.
 */
package com.calvofen.tba.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "EventParam".
 */
public final class EventParam_ implements EntityInfo<EventParam> {

    public static final Class<EventParam> __ENTITY_CLASS = EventParam.class;
    public static final String __DB_NAME = "EventParam";
    /**
     * The entity id is 1, and the entity is stored and named as "EventParam".
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "EventParam";

    public static final CursorFactory<EventParam> __CURSOR_FACTORY = new EventParamCursor.Factory();

    @SuppressWarnings("unused")
    public static final EventParam_.EventParamIdGetter __ID_GETTER = new EventParam_.EventParamIdGetter();

    /**
     * Static fields initialize in textual order. __INSTANCE must stay above the Property fields
     * that pass it in; moved below them, they would receive null.
     */
    public final static EventParam_ __INSTANCE = new EventParam_();

    /**
     * The arguments are the owning info, the ordinal (position in __ALL_PROPERTIES), the property
     * id that EventParamCursor writes with, the Java type, the name, the id flag and the database
     * name. For example, id has ordinal 1 and property id 2.
     */
    public final static Property<EventParam> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");

    public final static Property<EventParam> paramString = new Property<>(__INSTANCE, 0, 1, String.class, "paramString");

    public final static Property<EventParam> date = new Property<>(__INSTANCE, 2, 3, long.class, "date");

    public final static Property<EventParam> failCount = new Property<>(__INSTANCE, 3, 4, int.class, "failCount");

    public final static Property<EventParam> isInstall = new Property<>(__INSTANCE, 4, 5, boolean.class, "isInstall");

    /**
     * The array order follows the ordinals: paramString 0, id 1, date 2, failCount 3, isInstall 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EventParam>[] __ALL_PROPERTIES = new Property[]{
            paramString,
            id,
            date,
            failCount,
            isInstall
    };

    public final static Property<EventParam> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<EventParam>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EventParam> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EventParam> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EventParam> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<EventParam> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * EventParamCursor.getId goes through this getter, which reads the entity's own id field, 0
     * for an entity not yet stored.
     */
    public static final class EventParamIdGetter implements IdGetter<EventParam> {

        @Override
        public long getId(EventParam o) {
            return o.getId();
        }
    }

}
