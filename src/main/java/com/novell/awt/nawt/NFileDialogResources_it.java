/*
 * Italian texts for the file dialog's buttons, labels and error messages, chosen by ResourceBundle
 * for Italian locales through the _it suffix.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

public class NFileDialogResources_it extends ListResourceBundle 
{

  static final Object[][] contents = 
  {
    {"Open",        "Apri"},
    {"Save",        "Salva"},
    {"Load",        "Carica"},
    {"Cancel",      "Annulla"},
    {"Look",        "Cerca in:"},
    {"FileName",    "Nome file:"},
    {"FileType",    "File di tipo:"},
    {"Create",      "Crea"},
    {"DirTitle",    "Directory nuova"},
    {"DirLabel",    "Nome di una nuova directory:"},
    {"OK",          "OK"},
    {"Error",       "Errore"},
    {"DirExists",   "Errore: la directory esiste già."},
    {"NoCreateDir", "Errore: impossibile creare la directory."},
  };

  /**
   * Returns the static pair table that backs every key lookup of this bundle.
   */
  public Object[][] getContents() {
    return contents;
  }
}
