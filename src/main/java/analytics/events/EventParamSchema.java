package analytics.events;

import com.calvofen.tba.data.EventParam_;

import ob.c_2;
import ob.f_2;

public class EventParamSchema {

    public static void defineSchema(f_2 schemaBuilder) {

        f_2.a_2 entityBuilder_1;
        entityBuilder_1 = schemaBuilder.c("EventParam");
        // f(5, ...) repeats isInstall's id and uid; adding a property means updating this pair to
        // the new last one.
        entityBuilder_1.e(1, 340338498510405546L).f(5, 8987643641110517861L);
        entityBuilder_1.d(1);
        entityBuilder_1.g("paramString", 9).d(1, 7259298149260522781L);
        entityBuilder_1.g("id", 6).d(2, 8593081879909012592L).c(1);
        entityBuilder_1.g("date", 6).d(3, 4344216710004968839L);
        entityBuilder_1.g("failCount", 5).d(4, 40953966086831878L);
        entityBuilder_1.g("isInstall", 1).d(5, 8987643641110517861L);
        // Called only after all five properties are added.
        entityBuilder_1.c();

    }

    public static c_2 buildEventParam() {
        c_2 tmp =  new c_2(encodeEventParam());
        tmp.f(EventParam_.__INSTANCE);
        return tmp;
    }

    public static byte[] encodeEventParam() {
        f_2 schemaBuilder_1 = new f_2();
        // Must match the entity's e(1, ...) pair in defineSchema.
        schemaBuilder_1.d(1, 340338498510405546L);
        schemaBuilder_1.e(0, 0L);
        schemaBuilder_1.f(0, 0L);
        defineSchema(schemaBuilder_1);
        return schemaBuilder_1.a();
    }
}
