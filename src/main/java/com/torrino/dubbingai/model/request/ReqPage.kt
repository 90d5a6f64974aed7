/*
 * Paging request whose default page size of 10000 asks for one large page unless overridden.
 */
package com.torrino.dubbingai.model.request

data class ReqPage(
    val page: Int = 1,
    val pageSize: Int = 10000,
) : BaseReq()
