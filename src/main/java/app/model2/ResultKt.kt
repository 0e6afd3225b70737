/*
 * Helpers that build Result values, test which case a result holds, and chain suspend steps that
 * run only on success.
 */
@file:JvmName("ResultKt")

package app.model2

fun <E> failure(error: E): Result.Failure<E> = Result.Failure(error)

fun <T> success(value: T): Result.Success<T> = Result.Success(value)

/**
 * The extension and the top-level success both compile to a static method taking one object, so
 * this one needs another JVM name.
 */
@JvmName("successOf")
fun <T> T.success(): Result.Success<T> = success(this)

val <V> Result<*, V>.isFailure: Boolean get() = this is Result.Failure

val <T> Result<*, T>.isSuccess: Boolean get() = this is Result.Success

fun <E, T> Result<E, T>.getOrDefault(default: E): E = when(this) {
    is Result.Success -> default
    is Result.Failure -> this.error
}

/**
 * Wraps the block's plain return value in success; only results whose error type is UiError can
 * use it.
 */
suspend fun <T, V> Result<UiError, T>.transform(block: suspend (T) -> V): Result<UiError, V> = when(this) {
    is Result.Success -> success(block(this.value))
    is Result.Failure -> this
}

/**
 * Chains a call that may fail onto a success; a failure passes through and block never runs.
 */
suspend fun <E, T, V> Result<E, T>.successFlatMap(block: suspend (T) -> Result<E, V>): Result<E, V> = when(this) {
    is Result.Success -> block(this.value)
    is Result.Failure -> this
}
