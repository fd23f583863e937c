package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**Contem a lista de app disponiveis para instalar*/
data class CFAppInstall(@SerializedName("apps") val apps: List<CFApp>? = null) : Serializable
