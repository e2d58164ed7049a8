package core

/** The one value of a block that has nothing to give. */
object UnitValue
