package analytics.events;

import com.calvofen.tba.data.EventParam_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class EventParamSchema {

    public static void defineSchema(ModelBuilder schemaBuilder) {

        ModelBuilder.EntityBuilder entityBuilder_1;
        entityBuilder_1 = schemaBuilder.entity("EventParam");
        // lastPropertyId(5, ...) repeats isInstall's id and uid; adding a property means updating this pair to
        // the new last one.
        entityBuilder_1.id(1, 340338498510405546L).lastPropertyId(5, 8987643641110517861L);
        entityBuilder_1.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder_1.property("paramString", PropertyType.String).id(1, 7259298149260522781L);
        entityBuilder_1.property("id", PropertyType.Long).id(2, 8593081879909012592L).flags(PropertyFlags.ID);
        entityBuilder_1.property("date", PropertyType.Long).id(3, 4344216710004968839L);
        entityBuilder_1.property("failCount", PropertyType.Int).id(4, 40953966086831878L);
        entityBuilder_1.property("isInstall", PropertyType.Bool).id(5, 8987643641110517861L);
        // Called only after all five properties are added.
        entityBuilder_1.entityDone();

    }

    public static BoxStoreBuilder buildEventParam() {
        BoxStoreBuilder tmp =  new BoxStoreBuilder(encodeEventParam());
        tmp.entity(EventParam_.__INSTANCE);
        return tmp;
    }

    public static byte[] encodeEventParam() {
        ModelBuilder schemaBuilder_1 = new ModelBuilder();
        // Must match the entity's id(1, ...) pair in defineSchema.
        schemaBuilder_1.lastEntityId(1, 340338498510405546L);
        schemaBuilder_1.lastIndexId(0, 0L);
        schemaBuilder_1.lastRelationId(0, 0L);
        defineSchema(schemaBuilder_1);
        return schemaBuilder_1.build();
    }
}
