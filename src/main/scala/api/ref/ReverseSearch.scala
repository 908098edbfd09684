/*
 * Builds, for each api.Search action, a HandlerRef that pairs the action with its route
 * description: controller and method names, parameter types, HTTP verb, route comment and path.
 * The controller is fetched on each call from the running application's global settings, or from
 * Play's DefaultGlobal when no application is started. Each path is _prefix joined to a fixed
 * suffix.
 */
import Routes.{prefix => _prefix}

package api.ref {

  class ReverseSearch {

    
    /**
     * section_id appears only in the parameter type list, because the path pattern has no
     * placeholder for it.
     */
    def searchMultimediaIndex(section_id:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).searchMultimediaIndex(section_id), HandlerDef(this, "api.Search", "searchMultimediaIndex", Seq(classOf[models.UUID]), "GET", """""", _prefix + """api/search/multimediasearch""")
    )
  
    def querySPARQL(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).querySPARQL(), HandlerDef(this, "api.Search", "querySPARQL", Seq(), "POST", """""", _prefix + """api/sparqlquery""")
    )
  
    def search(query:String): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).search(query), HandlerDef(this, "api.Search", "search", Seq(classOf[String]), "GET", """""", _prefix + """api/search""")
    )
  
    /**
     * The route file's comment banner is kept verbatim as the HandlerDef comment, and neither
     * String argument appears in the path.
     */
    def searchJson(query:String, grouping:String): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).searchJson(query, grouping), HandlerDef(this, "api.Search", "searchJson", Seq(classOf[String], classOf[String]), "GET", """ ----------------------------------------------------------------------
 SEARCH ENDPOINT
 ----------------------------------------------------------------------""", _prefix + """api/search/json""")
    )
  
  }

}
