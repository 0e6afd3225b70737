package app.di2;

import javax.inject.Provider;

import app.json.GsonJsonParser;
import app.json.Serializer;
import app.inject.runtime.Preconditions;

public final class SerializerFactory implements Provider {
    /**
     * Takes a GsonJsonParser and returns NetworkModule's Serializer for it; nothing is cached
     * here.
     */
    public static Serializer provideSerializer(GsonJsonParser parser) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSerializer(parser));
    }
}
