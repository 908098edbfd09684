package api

/** The refs call HandlerDef in Play 2.2's form; Play 2.3's also takes a class loader and a router package. */
package object ref {
  def HandlerDef(ref: AnyRef, controller: String, method: String, parameterTypes: Seq[Class[_]], verb: String, comments: String, path: String) =
    play.core.Router.HandlerDef(ref.getClass.getClassLoader, "", controller, method, parameterTypes, verb, comments, path)
}
