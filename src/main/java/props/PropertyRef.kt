package props

import kotlin.jvm.internal.MutablePropertyReference1Impl

class PropertyRef(owner: Class<*>, name: String) : MutablePropertyReference1Impl(owner, name, name, 0)
