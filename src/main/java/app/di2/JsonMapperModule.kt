/*
 * Supplies Jackson's ObjectMapper and a source of random UUID strings.
 */
package app.di2

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.UUID

@Module
@InstallIn(SingletonComponent::class)
internal object JsonMapperModule {
    @Provides
    fun objectMapper() = ObjectMapper().apply {
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
    }

    @Provides
    @Reusable
    fun uuidProvider(): StringGeneratorSource = StringGeneratorSource {
        // Each call yields a new random UUID string; only the source itself may be cached.
        UUID.randomUUID().toString()
    }
}
