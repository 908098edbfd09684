import play.api.mvc.{ PathBindable, QueryStringBindable }
import models.UUID

/** Binds models.UUID in paths and query strings as its string. */
object Binders {

  implicit def uuidPathBindable(implicit s: PathBindable[String]): PathBindable[UUID] = s.transform(UUID(_), _.stringify)

  implicit def uuidQueryStringBindable(implicit s: QueryStringBindable[String]): QueryStringBindable[UUID] = s.transform(UUID(_), _.stringify)

}
