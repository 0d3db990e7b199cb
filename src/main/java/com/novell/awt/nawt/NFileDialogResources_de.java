/*
 * German labels and messages for the file dialog, as fourteen key and text pairs that
 * ResourceBundle selects for German locales by the _de suffix of the class name.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

public class NFileDialogResources_de extends ListResourceBundle 
{

  static final Object[][] contents = 
  {
    {"Open",        "Öffnen"},
    {"Save",        "Speichern"},
    {"Load",        "Laden"},
    {"Cancel",      "Abbr."},
    {"Look",        "Suchen in:"},
    {"FileName",    "Dateiname:"},
    {"FileType",    "Dateien des Typs:"},
    {"Create",      "Erstellen"},
    {"DirTitle",    "Neues Verzeichnis"},
    {"DirLabel",    "Name des neuen Verzeichnisses:"},
    {"OK",          "OK"},
    {"Error",       "Fehler"},
    {"DirExists",   "Fehler - Verzeichnis schon vorhanden."},
    {"NoCreateDir", "Fehler - Erstellen des Verzeichnisses nicht möglich."},
  };

  /**
   * Hands back the shared static table itself, not a copy.
   */
  public Object[][] getContents() {
    return contents;
  }
}
