/*
 * Returns the Jackson ObjectMapper from JsonMapperModule; RetrofitBuilderFactory takes an
 * ObjectMapper of this type.
 */
package app.di2;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class ObjectMapperFactory {
    public static ObjectMapper provideObjectMapper() {
        return Preconditions.checkNotNullFromProvides(JsonMapperModule.INSTANCE.objectMapper());
    }
}
