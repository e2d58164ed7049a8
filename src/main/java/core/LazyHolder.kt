/*
 * Wraps any provider in a standard lazy, so the provider runs once, on the first access to value.
 */
package core

class LazyHolder(provider: () -> Any?) : Lazy<Any?> by lazy(provider)
