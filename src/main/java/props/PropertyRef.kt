package props

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Names a delegated property, for delegates read and written from Java. */
class PropertyRef(owner: Class<*>, name: String) : MutablePropertyReference1Impl(owner, name, name, 0)
