/*
 * Searches the files kept by Extractions by matching a text query or JSON field terms against each
 * file's name, content type and extractor metadata. SPARQL queries and multimedia section lookups
 * go to configured services, and relay passes each answer's status, body and content type back.
 */
package api

import scala.concurrent.Future
import scala.util.Try
import play.api.Play.current
import play.api.libs.concurrent.Execution.Implicits.defaultContext
import play.api.libs.json._
import play.api.libs.ws.{ WS, WSResponse }
import play.api.mvc._
import models.UUID
import Extractions.{ File, files, metadataOf }

/** Searches the files; asks the SPARQL endpoint and the multimedia index. */
class Search extends Controller {

  /**
   * A string compares by its content and any other value by its JSON text, so the number 3 matches
   * a term value of either 3 or "3".
   */
  private def text(value: JsValue) = value match { case JsString(s) => s; case v => v.toString }

  private def found(matches: File => Boolean) =
    Ok(Json.toJson(files.values.filter(matches).map(file => Json.obj("id" -> file.id.stringify, "filename" -> file.name))))

  private def relay(response: WSResponse) = Status(response.status)(response.body).as(response.header(CONTENT_TYPE).getOrElse(JSON))

  def search(query: String) = Action {
    // The test ignores case. Metadata is checked as whole JSON text, so a query can match keys as
    // well as values.
    found(file => (file.name +: file.contentType +: metadataOf(file.id).values.toSeq.map(_.toString)).exists(_.toLowerCase.contains(query.toLowerCase)))
  }

  def searchJson(query: String, grouping: String) = Action {
    // Try turns any parse or shape error in the terms into None, which gets BadRequest, as does a
    // grouping other than AND or OR.
    Try(Json.parse(query).as[Seq[JsObject]].map(term => ((term \ "field").as[String], text(term \ "value")))).toOption match {
      case Some(terms) if grouping == "AND" || grouping == "OR" => found { file =>
        val fields = Json.obj("filename" -> file.name, "contentType" -> file.contentType) +: metadataOf(file.id).values.toSeq
        // A term holds when its field is a top-level key of the name-and-type object or of any
        // extractor's metadata.
        def has(term: (String, String)) = fields.exists(f => (f \ term._1).asOpt[JsValue].exists(text(_) == term._2))
        if (grouping == "AND") terms.forall(has) else terms.exists(has)
      }
      case _ => BadRequest("Bad query or grouping")
    }
  }

  def querySPARQL() = Action.async { request =>
    // The query comes from a form field or a plain-text body, and a blank query is rejected.
    request.body.asFormUrlEncoded.flatMap(_.get("query").flatMap(_.headOption)).orElse(request.body.asText).filter(_.trim.nonEmpty) match {
      case None => Future.successful(BadRequest("No query"))
      case Some(query) => WS.url(current.configuration.getString("sparql.endpoint").get)
        .withHeaders(ACCEPT -> "application/sparql-results+json").post(Map("query" -> Seq(query))).map(relay)
    }
  }

  def searchMultimediaIndex(section_id: UUID) = Action.async {
    WS.url(current.configuration.getString("multimedia.index").get + "/sections/" + section_id.stringify).get().map(relay)
  }

}
