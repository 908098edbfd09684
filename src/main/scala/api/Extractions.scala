package api

import play.api.mvc._
import models.UUID

/** Takes files, sends them to the extractors, and keeps the extractors and what they return. */
class Extractions extends Controller {

  def addExtractorInfo() = Action { NotImplemented }

  def listExtractors = Action { NotImplemented }

  def getExtractorInfo(name: String) = Action { NotImplemented }

  def getExtractorNames = Action { NotImplemented }

  def getExtractorDetails = Action { NotImplemented }

  def getExtractorInputTypes = Action { NotImplemented }

  def getExtractorServersIP() = Action { NotImplemented }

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
