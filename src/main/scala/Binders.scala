import play.api.mvc.{ PathBindable, QueryStringBindable }
import models.UUID

/** Binds models.UUID in paths and query strings as its string. */
object Binders {

  implicit def uuidPathBindable(implicit s: PathBindable[String]): PathBindable[UUID] = new PathBindable[UUID] {
    def bind(key: String, value: String) = s.bind(key, value).right.map(UUID(_))
    def unbind(key: String, id: UUID) = s.unbind(key, id.stringify)
    override def javascriptUnbind = s.javascriptUnbind
  }

  implicit def uuidQueryStringBindable(implicit s: QueryStringBindable[String]): QueryStringBindable[UUID] = new QueryStringBindable[UUID] {
    def bind(key: String, params: Map[String, Seq[String]]) = s.bind(key, params).map(_.right.map(UUID(_)))
    def unbind(key: String, id: UUID) = s.unbind(key, id.stringify)
    override def javascriptUnbind = s.javascriptUnbind
  }

}
