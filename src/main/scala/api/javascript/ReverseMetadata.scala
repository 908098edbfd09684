/*
 * Builds JavaScript source that lets browser code work out the HTTP method and URL of each
 * metadata endpoint. Each method pairs a route name with a JavaScript function body in a
 * JavascriptReverseRoute. That body joins Routes.prefix, Routes.defaultPrefix and a fixed path.
 * Arguments are encoded by splicing in the javascriptUnbind code of the implicit PathBindable or
 * QueryStringBindable for their type, which Binders._ can supply. The class keeps no state, so its
 * methods can be called in any order.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable }
import play.core.Router.JavascriptReverseRoute

import models.UUID
import Binders._

package api.javascript {

  class ReverseMetadata {

    def getDefinitions: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.getDefinitions",
      """
      function() {
      return _wA({method:"GET", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/definitions"})
      }
   """
    )

    /**
     * The generated function takes in_url and appends its String path encoding after
     * "api/metadata/url/". A value containing slashes therefore becomes part of the path text.
     */
    def getUrl: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.getUrl",
      """
      function(in_url) {
      return _wA({method:"GET", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/url/" + (""" + implicitly[PathBindable[String]].javascriptUnbind + """)("in_url", in_url)})
      }
   """
    )

    /**
     * Unlike the path-parameter routes, filter goes through _qS as a query-string pair rather than
     * into the path.
     */
    def getAutocompleteName: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.getAutocompleteName",
      """
      function(filter) {
      return _wA({method:"GET", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/autocompletenames" + _qS([(""" + implicitly[QueryStringBindable[String]].javascriptUnbind + """)("filter", filter)])})
      }
   """
    )

    /**
     * This route sits under "admin/" rather than "api/", although its id encoding matches
     * getDefinition.
     */
    def deleteDefinition: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.deleteDefinition",
      """
      function(id) {
      return _wA({method:"DELETE", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "admin/metadata/definitions/" + (""" + implicitly[PathBindable[UUID]].javascriptUnbind + """)("id", id)})
      }
   """
    )

    def addUserMetadata: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.addUserMetadata",
      """
      function() {
      return _wA({method:"POST", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata.jsonld"})
      }
   """
    )

    def addDefinition: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.addDefinition",
      """
      function() {
      return _wA({method:"POST", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/definitions"})
      }
   """
    )

    def getDefinition: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.getDefinition",
      """
      function(id) {
      return _wA({method:"GET", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/definitions/" + (""" + implicitly[PathBindable[UUID]].javascriptUnbind + """)("id", id)})
      }
   """
    )

    def getDefinitionsDistinctName: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.getDefinitionsDistinctName",
      """
      function() {
      return _wA({method:"GET", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/distinctdefinitions"})
      }
   """
    )

    /**
     * The UUID here is spliced mid-path between "api/spaces/" and "/metadata", so the route
     * addresses a space, not a definition.
     */
    def addDefinitionToSpace: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.addDefinitionToSpace",
      """
      function(id) {
      return _wA({method:"POST", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/spaces/" + (""" + implicitly[PathBindable[UUID]].javascriptUnbind + """)("id", id) + "/metadata"})
      }
   """
    )

    /**
     * A null spaceId puts null in the list given to _qS instead of an encoded pair. Any other
     * value, including undefined, is passed to the Option[String] unbinder.
     */
    def editDefinition: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.editDefinition",
      """
      function(id,spaceId) {
      return _wA({method:"PUT", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata/definitions/" + (""" + implicitly[PathBindable[UUID]].javascriptUnbind + """)("id", id) + _qS([(spaceId == null ? null : (""" + implicitly[QueryStringBindable[Option[String]]].javascriptUnbind + """)("spaceId", spaceId))])})
      }
   """
    )

    /**
     * This shares the "api/metadata.jsonld" path with addUserMetadata, but it uses DELETE and
     * appends the id.
     */
    def removeMetadata: JavascriptReverseRoute = JavascriptReverseRoute(
      "api.Metadata.removeMetadata",
      """
      function(id) {
      return _wA({method:"DELETE", url:"""" + Routes.prefix + { Routes.defaultPrefix } + """" + "api/metadata.jsonld/" + (""" + implicitly[PathBindable[UUID]].javascriptUnbind + """)("id", id)})
      }
   """
    )

  }


}
