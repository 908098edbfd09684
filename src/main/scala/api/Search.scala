package api

import play.api.mvc._
import models.UUID

/** Searches the files and asks the SPARQL endpoint and the multimedia index. */
class Search extends Controller {

  def search(query: String) = Action { NotImplemented }

  def searchJson(query: String, grouping: String) = Action { NotImplemented }

  def querySPARQL() = Action { NotImplemented }

  def searchMultimediaIndex(section_id: UUID) = Action { NotImplemented }

}
