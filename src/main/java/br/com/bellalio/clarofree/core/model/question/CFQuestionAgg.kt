/*
 * Gives a mutable list of CFQuestion its own name, adding no members.
 */
package br.com.bellalio.clarofree.core.model.question

import java.util.ArrayList

class CFQuestionAgg : ArrayList<CFQuestion>()
