/*
 * Builds Play's route table from reverse refs: each ref's HandlerDef is read by reflection, its
 * path is split into static and dynamic parts, and the resulting pattern is paired with a handler.
 * routes tries the entries in table order and answers with the first that matches. Only the
 * javascriptRoutes entry uses prefix, which is why setPrefix rebuilds the table.
 */
import play.api.mvc._
import play.core.{ DynamicPart, PathPart, PathPattern, StaticPart }
import play.core.Router.{ HandlerDef, Route, RouteParams }
import Binders._

/** The router: each route is the verb and path of a ref's HandlerDef, answered by that ref's handler. */
object Routes extends play.core.Router.Routes {

  private var _prefix = "/"
  def prefix = _prefix
  def setPrefix(prefix: String) { _prefix = prefix; table = build() }
  /**
   * The separator between prefix and a route name: a prefix of "/" gives "", and "/app" gives "/".
   */
  def defaultPrefix = if (prefix.endsWith("/")) "" else "/"
  def documentation = Nil

  private val events = new api.ref.ReverseEvents
  private val extractions = new api.ref.ReverseExtractions
  private val search = new api.ref.ReverseSearch
  private val sensors = new api.ref.ReverseSensors

  /**
   * The HandlerDef sits in a private field of HandlerRef, so that field is opened for reflection
   * once, before build first runs.
   */
  private val handlerDef = classOf[HandlerRef[_]].getDeclaredField("handlerDef")
  handlerDef.setAccessible(true)
  private val Dynamic = """\$(\w+)<([^>]+)>""".r

  // In a HandlerDef's path, $name<regex> is a path parameter.
  private def route(ref: HandlerRef[_])(handler: RouteParams => Handler) = {
    val d = handlerDef.get(ref).asInstanceOf[HandlerDef]
    // For "/a/$id<[^/]+>/b" the fold gives StaticPart("/a/") and DynamicPart("id", "[^/]+", true),
    // with end at the start of "/b", which the next line appends as the last static part.
    val (end, parts) = Dynamic.findAllMatchIn(d.path).foldLeft((0, Seq[PathPart]())) { case ((at, before), m) =>
      (m.end, before :+ StaticPart(d.path.substring(at, m.start)) :+ DynamicPart(m.group(1), m.group(2), true))
    }
    (Route(d.verb, PathPattern(parts :+ StaticPart(d.path.substring(end)))), handler)
  }
  private def plain(ref: HandlerRef[_]) = route(ref)(_ => ref.handler)
  /**
   * A null argument builds a ref only so its HandlerDef can be read. Per request, the named value
   * is bound with A's binder, and call builds the real ref from it.
   */
  private def onPath[A: PathBindable](name: String)(ref: A => HandlerRef[_]) = route(ref(null.asInstanceOf[A]))(p => call(p.fromPath[A](name))(ref(_).handler))
  private def onQuery[A: QueryStringBindable](name: String)(ref: A => HandlerRef[_]) = route(ref(null.asInstanceOf[A]))(p => call(p.fromQuery[A](name))(ref(_).handler))

  private def javascriptRoutes = (Route("GET", PathPattern(Seq(StaticPart(prefix + defaultPrefix + "javascriptRoutes")))), (_: RouteParams) => Action { implicit request =>
    val m = new api.javascript.ReverseMetadata
    Results.Ok(play.api.Routes.javascriptRouter("jsRoutes")(m.getDefinitions, m.getUrl, m.getAutocompleteName, m.deleteDefinition,
      m.addUserMetadata, m.addDefinition, m.getDefinition, m.getDefinitionsDistinctName, m.addDefinitionToSpace, m.editDefinition, m.removeMetadata))
  })

  private def build() = Seq(
    plain(events.sendExceptionEmail()),
    plain(extractions.addExtractorInfo()),
    plain(extractions.getExtractorServersIP()),
    plain(extractions.getDTSRequests()),
    plain(extractions.multipleUploadByURL()),
    onPath("id")(extractions.fetch),
    route(extractions.uploadExtract("", false))(p => call(p.fromQuery[String]("showPreviews"), p.fromQuery[Boolean]("extract"))(extractions.uploadExtract(_, _).handler)),
    onPath("name")(extractions.getExtractorInfo),
    onPath("file_id")(extractions.submitFileToExtractor),
    onPath("id")(extractions.checkExtractorsStatus),
    onPath("ds_id")(extractions.submitDatasetToExtractor),
    plain(extractions.getExtractorInputTypes()),
    plain(extractions.listExtractors()),
    plain(extractions.getExtractorDetails()),
    onQuery("extract")(extractions.uploadByURL),
    onPath("id")(extractions.checkExtractionsStatuses),
    plain(extractions.getExtractorNames()),
    onQuery("section_id")(search.searchMultimediaIndex),
    plain(search.querySPARQL()),
    onQuery("query")(search.search),
    route(search.searchJson("", ""))(p => call(p.fromQuery[String]("query"), p.fromQuery[String]("grouping"))(search.searchJson(_, _).handler)),
    plain(sensors.add()),
    plain(sensors.list()),
    onPath("id")(sensors.delete),
    plain(sensors.search()),
    onPath("id")(sensors.get),
    javascriptRoutes
  )

  /**
   * Volatile so request threads see a table replaced by setPrefix. It must stay below the fields
   * that build reads, because object fields initialize in order.
   */
  @volatile private var table = build()

  /**
   * The view stops matching at the first route that fits. When nothing matches, the partial
   * function is undefined for the request.
   */
  def routes = Function.unlift((request: RequestHeader) => table.view.flatMap { case (r, handler) => r.unapply(request).map(handler) }.headOption)

}
