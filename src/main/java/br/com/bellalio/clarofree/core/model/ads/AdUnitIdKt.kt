package br.com.bellalio.clarofree.core.model.ads
