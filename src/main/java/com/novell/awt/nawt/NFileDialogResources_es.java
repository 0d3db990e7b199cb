/*
 * Spanish texts for the file dialog: fourteen pairs keyed by the same names as the other language
 * tables, found by ResourceBundle through the _es suffix.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

public class NFileDialogResources_es extends ListResourceBundle 
{

  static final Object[][] contents = 
  {
    {"Open",        "Abrir"},
    {"Save",        "Guardar"},
    {"Load",        "Cargar"},
    {"Cancel",      "Cancelar"},
    {"Look",        "Buscar en:"},
    {"FileName",    "Nombre de archivo:"},
    {"FileType",    "Archivos de tipo:"},
    {"Create",      "Crear"},
    {"DirTitle",    "Directorio nuevo"},
    {"DirLabel",    "Nombre del directorio nuevo:"},
    {"OK",          "Aceptar"},
    {"Error",       "Error"},
    {"DirExists",   "Error - El directorio ya existe."},
    {"NoCreateDir", "Error - No es posible crear el directorio."},
  };

  /**
   * Returns the one static table; ListResourceBundle reads its pairs into its lookup map.
   */
  public Object[][] getContents() {
    return contents;
  }  
}
