package models

/** An id, kept as its string. */
case class UUID(stringify: String)

object UUID {
  def generate() = UUID(java.util.UUID.randomUUID().toString)
}
