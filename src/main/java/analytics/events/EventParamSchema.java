/*
 * Builds the ObjectBox model bytes for a single EventParam entity and turns them into a
 * BoxStoreBuilder. encodeEventParam sets the last entity, index and relation ids, then has
 * defineSchema add the entity and its five properties. buildEventParam passes the bytes to the
 * builder together with the EventParam_ metadata. ObjectBox matches stored data by these id and
 * uid pairs, so they must stay the same from one build to the next.
 */
package analytics.events;

import com.calvofen.tba.data.EventParam_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class EventParamSchema {

    public static void defineSchema(ModelBuilder modelBuilder) {

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EventParam");
        // lastPropertyId(5, ...) repeats isInstall's id and uid; adding a property means updating this pair to
        // the new last one.
        entityBuilder.id(1, 340338498510405546L).lastPropertyId(5, 8987643641110517861L);
        // ObjectBox creates instances through the no-arg constructor and then fills in the fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("paramString", PropertyType.String).id(1, 7259298149260522781L);
        // The ID flag makes this Long property the entity's primary key.
        entityBuilder.property("id", PropertyType.Long).id(2, 8593081879909012592L).flags(PropertyFlags.ID);
        entityBuilder.property("date", PropertyType.Long).id(3, 4344216710004968839L);
        entityBuilder.property("failCount", PropertyType.Int).id(4, 40953966086831878L);
        entityBuilder.property("isInstall", PropertyType.Bool).id(5, 8987643641110517861L);
        entityBuilder.entityDone();

    }

    public static BoxStoreBuilder buildEventParam() {
        BoxStoreBuilder builder = new BoxStoreBuilder(encodeEventParam());
        builder.entity(EventParam_.__INSTANCE);
        return builder;
    }

    public static byte[] encodeEventParam() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must match the entity's id(1, ...) pair in defineSchema.
        modelBuilder.lastEntityId(1, 340338498510405546L);
        // Zero ids record that the model has no indexes and no relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        defineSchema(modelBuilder);
        return modelBuilder.build();
    }
}
