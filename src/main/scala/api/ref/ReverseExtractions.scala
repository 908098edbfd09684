/*
 * Builds handler references for the routes served by the api.Extractions controller, with one
 * method per route. Each method asks the running application's global settings for the controller
 * instance, falling back to Play's default global when no application is started, and pairs that
 * controller action with a HandlerDef. The HandlerDef records the controller class name, the
 * method name, its parameter types, the HTTP verb, a comment string and the path pattern. Every
 * path pattern starts with the router prefix imported here as _prefix.
 */
import Routes.{prefix => _prefix}
package api.ref {
  import play.api.mvc.HandlerRef

/**
 * The class holds no state, so each call builds a fresh HandlerRef from its arguments and the
 * prefix alone.
 */
class ReverseExtractions {

  /**
   * This POST shares the path api/extractors with the GET in listExtractors, and only the HTTP
   * verb tells the two routes apart.
   */
  def addExtractorInfo(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).addExtractorInfo(), HandlerDef(this, "api.Extractions", "addExtractorInfo", Seq(), "POST", """""", _prefix + """api/extractors""")
  )

  def getExtractorServersIP(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).getExtractorServersIP(), HandlerDef(this, "api.Extractions", "getExtractorServersIP", Seq(), "GET", """""", _prefix + """api/extractions/servers_ips""")
  )

  def getDTSRequests(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).getDTSRequests(), HandlerDef(this, "api.Extractions", "getDTSRequests", Seq(), "GET", """""", _prefix + """api/extractions/requests""")
  )

  def multipleUploadByURL(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).multipleUploadByURL(), HandlerDef(this, "api.Extractions", "multipleUploadByURL", Seq(), "POST", """""", _prefix + """api/extractions/multiple_uploadby_url""")
  )

  /**
   * In the pattern, $id<[^/]+> matches exactly one path segment. For example,
   * api/extractions/abc/metadata binds id to abc, while a value containing a slash does not match.
   */
  def fetch(id:models.UUID): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).fetch(id), HandlerDef(this, "api.Extractions", "fetch", Seq(classOf[models.UUID]), "GET", """""", _prefix + """api/extractions/$id<[^/]+>/metadata""")
  )

  /**
   * The parameter type list must follow the order of the action's arguments, here String then
   * Boolean. A HandlerDef whose types disagree with the action would describe a different
   * overload.
   */
  def uploadExtract(showPreviews:String, extract:Boolean): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).uploadExtract(showPreviews, extract), HandlerDef(this, "api.Extractions", "uploadExtract", Seq(classOf[String], classOf[Boolean]), "POST", """""", _prefix + """api/extractions/upload_file""")
  )
        
  /**
   * The name is taken from a single segment after api/extractors/, so a GET to api/extractors/foo
   * binds name to foo.
   */
  def getExtractorInfo(name:String): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).getExtractorInfo(name), HandlerDef(this, "api.Extractions", "getExtractorInfo", Seq(classOf[String]), "GET", """""", _prefix + """api/extractors/$name<[^/]+>""")
  )
        
  /**
   * This POST is nested under the files path, so file_id comes from the segment between api/files/
   * and /extractions.
   */
  def submitFileToExtractor(file_id:models.UUID): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).submitFileToExtractor(file_id), HandlerDef(this, "api.Extractions", "submitFileToExtractor", Seq(classOf[models.UUID]), "POST", """""", _prefix + """api/files/$file_id<[^/]+>/extractions""")
  )
        
  def checkExtractorsStatus(id:models.UUID): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).checkExtractorsStatus(id), HandlerDef(this, "api.Extractions", "checkExtractorsStatus", Seq(classOf[models.UUID]), "GET", """""", _prefix + """api/extractions/$id<[^/]+>/status""")
  )
        
  /**
   * This mirrors submitFileToExtractor but uses the datasets path, binding ds_id from its segment.
   */
  def submitDatasetToExtractor(ds_id:models.UUID): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).submitDatasetToExtractor(ds_id), HandlerDef(this, "api.Extractions", "submitDatasetToExtractor", Seq(classOf[models.UUID]), "POST", """""", _prefix + """api/datasets/$ds_id<[^/]+>/extractions""")
  )
        
  def getExtractorInputTypes(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).getExtractorInputTypes, HandlerDef(this, "api.Extractions", "getExtractorInputTypes", Seq(), "GET", """""", _prefix + """api/extractions/supported_input_types""")
  )
        
  /**
   * This is the only route here whose HandlerDef carries a non-empty banner comment. The others
   * pass an empty comment string or a short note.
   */
  def listExtractors(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).listExtractors, HandlerDef(this, "api.Extractions", "listExtractors", Seq(), "GET", """ ----------------------------------------------------------------------
 EXTRACTORS ENDPOINTS
 ----------------------------------------------------------------------""", _prefix + """api/extractors""")
  )
        
  def getExtractorDetails(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).getExtractorDetails, HandlerDef(this, "api.Extractions", "getExtractorDetails", Seq(), "GET", """API for temporary fix for BD-289""", _prefix + """api/extractions/extractors_details""")
  )
        
  /**
   * The Boolean extract does not appear in the path pattern, so it reaches the action from outside
   * the path, yet it is still listed in the parameter types.
   */
  def uploadByURL(extract:Boolean): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).uploadByURL(extract), HandlerDef(this, "api.Extractions", "uploadByURL", Seq(classOf[Boolean]), "POST", """""", _prefix + """api/extractions/upload_url""")
  )
        
  /**
   * The path ends in statuses, not status, which keeps this route apart from checkExtractorsStatus
   * for the same id segment.
   */
  def checkExtractionsStatuses(id:models.UUID): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).checkExtractionsStatuses(id), HandlerDef(this, "api.Extractions", "checkExtractionsStatuses", Seq(classOf[models.UUID]), "GET", """""", _prefix + """api/extractions/$id<[^/]+>/statuses""")
  )
        
  /**
   * The controller method is referenced without parentheses, as getExtractorNames, while its
   * HandlerDef lists no parameter types.
   */
  def getExtractorNames(): HandlerRef[_] = new HandlerRef(
    play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Extractions]).getExtractorNames, HandlerDef(this, "api.Extractions", "getExtractorNames", Seq(), "GET", """""", _prefix + """api/extractions/extractors_names""")
  )
        
}
}
