/*
 * Declares an empty result type marked for bean-style Parceler serialization.
 */
package com.telrera.manban.api.bean.contract

import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class CancelContractCertificationResult
