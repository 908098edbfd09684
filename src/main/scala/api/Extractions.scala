/*
 * Keeps extractors, files, datasets, request records, and per file-and-extractor statuses and
 * metadata in the companion's concurrent maps, which every instance and Search share. Uploads and
 * URL downloads both go through store, which saves the file. When extract is set, store also calls
 * send for each extractor whose input_types hold the file's media type. send posts the bytes to
 * the extraction service and records SUBMITTED, then either DONE with the answer kept as metadata,
 * or ERROR.
 */
package api

import scala.concurrent.Future
import play.api.Play.current
import play.api.libs.concurrent.Execution.Implicits.defaultContext
import play.api.libs.json._
import play.api.libs.ws.WS
import play.api.mvc._
import models.UUID
import Extractions._

/** Takes files, sends them to the extractors and keeps what they return. */
class Extractions extends Controller {

  def addExtractorInfo() = Action(parse.json) { request =>
    request.body match {
      // A later post with the same name replaces the earlier info and IP.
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

  def uploadExtract(showPreviews: String, extract: Boolean) = Action(parse.multipartFormData) { request =>
    request.body.files.headOption.fold(BadRequest("No file")) { part =>
      val id = store(part.filename, part.contentType.getOrElse(BINARY), java.nio.file.Files.readAllBytes(part.ref.file.toPath), extract, request)
      // Only the exact string DatasetLevel also creates a dataset; any other value answers with
      // the file id alone.
      if (showPreviews != "DatasetLevel") Ok(Json.obj("id" -> id.stringify))
      else {
        // The new dataset holds just this file, so submitDatasetToExtractor with its id sends only
        // this file.
        val dataset = UUID.generate()
        datasets(dataset) = Seq(id)
        Ok(Json.obj("id" -> id.stringify, "datasetId" -> dataset.stringify))
      }
    }
  }

  def uploadByURL(extract: Boolean) = Action.async(parse.json) { request =>
    (request.body \ "fileurl").asOpt[String].fold(Future.successful(BadRequest("No fileurl"))) { url =>
      // A download answered outside 2xx passes its status on, so a 404 from the source becomes a
      // 404 here.
      download(url, extract, request).map(_.fold(Status(_), id => Ok(Json.obj("id" -> id.stringify))))
    }
  }

  def multipleUploadByURL() = Action.async(parse.json) { request =>
    (request.body \ "fileurls").asOpt[Seq[String]].fold(Future.successful(BadRequest("No fileurls"))) { urls =>
      // Downloads run concurrently, and each stores its file when it arrives, so a failure leaves
      // the other files stored. The answer carries the first failed status in URL order, and
      // right.get runs only when none failed.
      Future.sequence(urls.map(download(_, true, request))).map { ids =>
        ids.collectFirst { case Left(status) => Status(status) }.getOrElse(Ok(Json.toJson(ids.map(_.right.get.stringify))))
      }
    }
  }

  def getDTSRequests() = Action { Ok(Json.toJson(requests)) }

  def submitFileToExtractor(file_id: UUID) = submit(files.get(file_id).map(_ => Seq(file_id)))

  def submitDatasetToExtractor(ds_id: UUID) = submit(datasets.get(ds_id))

  private def submit(fileIds: Option[Seq[UUID]]) = Action(parse.json) { request =>
    (request.body \ "extractor").asOpt[String] match {
      case None => BadRequest("No extractor")
      // Both the ids and the extractor must be known. Each of a dataset's files is sent to that
      // one extractor.
      case Some(name) if fileIds.isDefined && extractors.contains(name) => fileIds.get.foreach(id => send(files(id), name)); Ok
      case _ => NotFound
    }
  }

  def fetch(id: UUID) = Action {
    files.get(id).fold[Result](NotFound)(file => Ok(Json.obj("id" -> id.stringify, "filename" -> file.name, "contentType" -> file.contentType,
      "metadata" -> JsObject(metadataOf(id).toSeq))))
  }

  def checkExtractionsStatuses(id: UUID) = Action { if (files.contains(id)) Ok(Json.toJson(statusesOf(id))) else NotFound }

  def checkExtractorsStatus(id: UUID) = Action {
    // Done once nothing is still SUBMITTED. That includes ERROR results and a file that was sent
    // to no extractor.
    if (files.contains(id)) Ok(if (statusesOf(id).values.exists(_ == "SUBMITTED")) "Processing" else "Done") else NotFound
  }

  // Stores a file, sends it to the extractors of its type when asked and records the request.
  private def store(name: String, contentType: String, bytes: Array[Byte], extract: Boolean, request: RequestHeader) = {
    val file = File(UUID.generate(), name, contentType, bytes)
    files(file.id) = file
    // Parameters after ";" are dropped before matching, so "text/plain; charset=UTF-8" matches an
    // extractor that takes "text/plain".
    val sentTo = if (!extract) Nil else extractors.collect { case (extractor, (info, _)) if inputTypes(info).contains(contentType.split(";")(0).trim) =>
      send(file, extractor)
      extractor
    }
    // Appending builds a new vector, so the read and the write happen together under the
    // companion's lock; otherwise two simultaneous uploads could drop a record.
    Extractions.synchronized { requests :+= Json.obj("clientIP" -> request.remoteAddress, "fileId" -> file.id.stringify, "fileName" -> name,
      "contentType" -> contentType, "size" -> bytes.length, "time" -> new java.util.Date().toString, "extractors" -> sentTo) }
    file.id
  }

  private def download(url: String, extract: Boolean, request: RequestHeader) = WS.url(url).get().map { response =>
    if (response.status / 100 != 2) Left(response.status)
    else Right(store(new java.net.URI(url).getPath.split("/").last, response.header(CONTENT_TYPE).getOrElse(BINARY),
      response.underlying[com.ning.http.client.Response].getResponseBodyAsBytes, extract, request))
  }

  // A JSON answer from the extraction service becomes the file's metadata.
  private def send(file: File, extractor: String) {
    statuses((file.id, extractor)) = "SUBMITTED"
    WS.url(current.configuration.getString("extractions.service").get + "/" + extractor).withQueryString("id" -> file.id.stringify)
      .withHeaders(CONTENT_TYPE -> file.contentType).post(file.bytes).map { response =>
        // Metadata is written before DONE, so a reader that sees DONE finds it. A failed call is
        // caught by recover and recorded as ERROR.
        if (response.status / 100 != 2) "ERROR" else { metadata((file.id, extractor)) = response.json; "DONE" }
      }.recover { case _ => "ERROR" }.foreach(statuses((file.id, extractor)) = _)
  }

}

object Extractions {

  case class File(id: UUID, name: String, contentType: String, bytes: Array[Byte])

  /** By name: the info as posted, and the IP address it came from. */
  val extractors = collection.concurrent.TrieMap[String, (JsObject, String)]()
  val files = collection.concurrent.TrieMap[UUID, File]()
  val datasets = collection.concurrent.TrieMap[UUID, Seq[UUID]]()
  @volatile var requests = Vector[JsObject]()
  // By file id and extractor name:
  val statuses = collection.concurrent.TrieMap[(UUID, String), String]()
  val metadata = collection.concurrent.TrieMap[(UUID, String), JsValue]()

  /**
   * An extractor with no input_types, or with a value that is not a list of strings, accepts
   * nothing.
   */
  def inputTypes(info: JsObject) = (info \ "input_types").asOpt[Seq[String]].getOrElse(Nil)

  /**
   * Scans a snapshot of all entries; the backquoted id keeps only this file's entries, keyed by
   * extractor name.
   */
  def metadataOf(id: UUID) = metadata.toMap.collect { case ((`id`, name), found) => name -> found }

  def statusesOf(id: UUID) = statuses.toMap.collect { case ((`id`, name), status) => name -> status }

}
