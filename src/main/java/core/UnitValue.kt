package core

object UnitValue
