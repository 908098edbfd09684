/*
 * Keeps sensors as JSON objects in a concurrent map under generated ids. add writes the id into
 * each stored object, and the other actions list, fetch, delete or filter the stored objects.
 */
package api

import play.api.mvc._
import play.api.libs.json._

/** A registry of sensors, kept in memory. */
object Sensors extends Controller {

  val sensors = collection.concurrent.TrieMap[String, JsObject]()

  def add() = Action(parse.json) { request =>
    request.body match {
      case sensor: JsObject if (sensor \ "name").asOpt[String].isDefined =>
        val id = models.UUID.generate().stringify
        sensors(id) = sensor + ("id" -> JsString(id))
        Ok(Json.obj("id" -> id))
      case _ => BadRequest("A sensor needs a name")
    }
  }

  def list() = Action { Ok(Json.toJson(sensors.values)) }

  def get(id: String) = Action { sensors.get(id).map(Ok(_)).getOrElse(NotFound) }

  def delete(id: String) = Action { sensors.remove(id).map(_ => Ok).getOrElse(NotFound) }

  // The sensors whose field named by each query-string parameter equals its value.
  def search() = Action { request =>
    if (request.queryString.isEmpty) BadRequest("No search parameter")
    else Ok(Json.toJson(sensors.values.filter(sensor => request.queryString.forall { case (field, values) =>
      // Every parameter must match. A repeated parameter matches if any of its values equals the
      // field, and non-string fields compare as JSON text.
      values.contains((sensor \ field) match { case JsString(s) => s; case v => v.toString })
    })))
  }

}
