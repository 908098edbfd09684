package api

import play.api.libs.json._
import play.api.mvc._
import models.UUID
import Extractions._

/** Takes files, sends them to the extractors, and keeps the extractors and what they return. */
class Extractions extends Controller {

  def addExtractorInfo() = Action(parse.json) { request =>
    request.body match {
      case info: JsObject if (info \ "name").asOpt[String].isDefined =>
        extractors((info \ "name").as[String]) = (info, request.remoteAddress)
        Ok
      case _ => BadRequest("An extractor needs a name")
    }
  }

  def listExtractors = Action { Ok(Json.toJson(extractors.values.map(_._1))) }

  def getExtractorInfo(name: String) = Action { extractors.get(name).map(e => Ok(e._1)).getOrElse(NotFound) }

  def getExtractorNames = Action { Ok(Json.toJson(extractors.keys)) }

  def getExtractorDetails = Action {
    Ok(Json.toJson(extractors.map { case (name, (info, ip)) => Json.obj("name" -> name, "version" -> info \ "version", "ip" -> ip) }))
  }

  def getExtractorInputTypes = Action { Ok(Json.toJson(extractors.values.flatMap(e => inputTypes(e._1)).toSeq.distinct)) }

  def getExtractorServersIP() = Action { Ok(Json.toJson(extractors.values.map(_._2).toSeq.distinct)) }

  def uploadExtract(showPreviews: String, extract: Boolean) = Action { NotImplemented }

  def uploadByURL(extract: Boolean) = Action { NotImplemented }

  def multipleUploadByURL() = Action { NotImplemented }

  def getDTSRequests() = Action { NotImplemented }

  def submitFileToExtractor(file_id: UUID) = Action { NotImplemented }

  def submitDatasetToExtractor(ds_id: UUID) = Action { NotImplemented }

  def fetch(id: UUID) = Action { NotImplemented }

  def checkExtractionsStatuses(id: UUID) = Action { NotImplemented }

  def checkExtractorsStatus(id: UUID) = Action { NotImplemented }

}

object Extractions {

  /** Each extractor's info as posted, and the IP address it registered from, by name. */
  val extractors = collection.concurrent.TrieMap[String, (JsObject, String)]()

  def inputTypes(info: JsObject) = (info \ "input_types").asOpt[Seq[String]].getOrElse(Nil)

}
