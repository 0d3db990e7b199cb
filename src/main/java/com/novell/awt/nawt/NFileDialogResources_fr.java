/*
 * French file dialog texts held as key and text pairs; the keys match the other language tables,
 * so lookups by key work the same in every locale.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

public class NFileDialogResources_fr extends ListResourceBundle 
{

  /**
   * Each row is one pair: lookup key first, displayed text second.
   */
  static final Object[][] contents = 
  {
    {"Open",        "Ouvrir"},
    {"Save",        "Enregistrer"},
    {"Load",        "Charger"},
    {"Cancel",      "Annuler"},
    {"Look",        "Rechercher dans :"},
    {"FileName",    "Nom du fichier :"},
    {"FileType",    "Fichiers de type :"},
    {"Create",      "Créer"},
    {"DirTitle",    "Nouveau répertoire"},
    {"DirLabel",    "Nom du nouveau répertoire :"},
    {"OK",          "OK"},
    {"Error",       "Erreur"},
    {"DirExists",   "Erreur - ce répertoire existe déjà."},
    {"NoCreateDir", "Erreur - impossible de créer le répertoire."},
  };

  public Object[][] getContents() {
    return contents;
  }
}
