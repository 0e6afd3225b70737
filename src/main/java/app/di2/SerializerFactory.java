package app.di2;

import javax.inject.Provider;

import app.json.GsonJsonParser;
import app.json.JsonParser;
import app.inject.runtime.Preconditions;

public final class SerializerFactory {
    /**
     * Takes a GsonJsonParser and returns NetworkModule's JsonParser for it; nothing is cached
     * here.
     */
    public static JsonParser provideSerializer(GsonJsonParser parser) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSerializer(parser));
    }
}
